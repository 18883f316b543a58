package app.network

/**
 * Exception thrown when a server response contains the error marker.
 */
class ResponseException : Exception()
