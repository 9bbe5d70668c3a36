/*
 * Loads lists of ut.a_2 modules through the a_2 held in a and returns this so calls can be
 * chained. When a.d().e reports INFO enabled, it times the load and logs the definition count from
 * a.c().k().
 */
package mt

class KoinApplication private constructor() {

    companion object {
        fun a(): KoinApplication {
            return KoinApplication()
        }
    }

    private val a = a_2()
    private var b = true


    private fun c(modules: List<ut.a_2>) {
        a.h(modules, b, false)
    }

    fun a() {
        a.a()
    }

    fun b() = a

    /**
     * Both branches load the modules the same way through c; only the INFO branch measures and
     * logs.
     */
    fun d(modules: List<ut.a_2>): KoinApplication {
        if (a.d().e(tt.b_2.INFO)) {
            // Loading time in milliseconds
            val time = bu.a_2.a.let {
                // The start value is read, then also runs the load, so the end reading covers only
                // that load.
                it.a().also {
                    c(modules = modules)
                }.let { start ->
                    it.a().let { end ->
                        (end - start).toDouble() / 1E06
                    }
                }
            }

            val modulesFullCount = a.c().k()
            a.d().b(tt.b_2.INFO, "Started $modulesFullCount definitions in $time ms")
        } else {
            c(modules = modules)
        }
        return this
    }

}
