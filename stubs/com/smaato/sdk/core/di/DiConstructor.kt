// Stand-in for the Smaato SDK's DI constructor (the SDK is not served by a registry): the value a
// ClassFactory is handed (app/di and app/di6 ScopedClassFactory pass it on); no member is read.
package com.smaato.sdk.core.di

class DiConstructor
