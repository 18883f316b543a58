package app.exceptions

/**
 * Eccezione dell'applicazione di tipo [IllegalStateException]
 */
class AppStateException(message: String) : IllegalStateException(message) {

    // Il codice di tipo non modifica il messaggio dell'eccezione
    constructor(message: String, kind: Int) : this(message)
}
