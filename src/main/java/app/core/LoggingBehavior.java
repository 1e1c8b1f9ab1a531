/*
 * Logging categories, from requests and raw responses to debug warnings.
 */
package app.core;

public enum LoggingBehavior {
	REQUESTS,

	INCLUDE_ACCESS_TOKENS,

	INCLUDE_RAW_RESPONSES,

    CACHE,

    APP_EVENTS,

    DEVELOPER_ERRORS,

    GRAPH_API_DEBUG_WARNING,

    GRAPH_API_DEBUG_INFO
}
