package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once when the file loads, so getServiceModule always returns this same instance.
 */
private val serviceModule: Module = module(createdAtStart = false, moduleDeclaration = ServiceModuleDefinition)


/**
 * Returns the module that registers the database singletons.
 */
fun getServiceModule(): Module {
    return serviceModule
}
