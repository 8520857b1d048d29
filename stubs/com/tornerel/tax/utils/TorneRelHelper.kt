// Stand-in for the TorneRel ad SDK's helper (com.tornerel.tax.utils.TorneRelHelper): only its nested type z_2 (R8 name),
// which app.tornerel.TorneRelHelperUtils takes as a parameter; no member of it is called.
package com.tornerel.tax.utils

class TorneRelHelper {
    class z_2
}
