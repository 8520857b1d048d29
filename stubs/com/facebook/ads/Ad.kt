// Stand-in for Meta Audience Network's ad type, which ad listeners are handed.
package com.facebook.ads

interface Ad
