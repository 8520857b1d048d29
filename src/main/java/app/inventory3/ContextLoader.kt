/*
 * Joins AdapterFactory with AdapterLoader<Context> in one type.
 */
package app.inventory3

import android.content.Context
import ml.AdapterFactory
import nf.AdapterLoader

interface ContextLoader : AdapterFactory, AdapterLoader<Context>
