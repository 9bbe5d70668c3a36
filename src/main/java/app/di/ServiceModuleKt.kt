package app.di

/**
 * Built once when the file loads, so getServiceModule always returns this same instance.
 */
private val serviceModule: ut.a = zt.b(false, ServiceModuleDefinition)


/**
 * Returns the module that registers the database singletons.
 */
fun getServiceModule(): ut.a {
    return serviceModule
}
