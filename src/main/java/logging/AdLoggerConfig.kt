package logging

/**
 * Settings passed to AdLogger.setup.
 */
class AdLoggerConfig
