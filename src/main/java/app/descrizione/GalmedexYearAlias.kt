package app.descrizione

/** The year choice of the payments screen under the name the shared click dispatcher uses. */
typealias GalmedexYearFragment = galmedexYearFragment
