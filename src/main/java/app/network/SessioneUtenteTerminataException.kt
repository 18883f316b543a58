package app.network

/**
 * The screens' name for the exception that [HttpRequests.postForm] throws when the answer carries
 * the marker of an ended session: it is [ResponseException], caught under this name.
 */
typealias SessioneUtenteTerminataException = ResponseException
