package app.vo

import java.io.Serializable

/**
 * One document asked for while an application is under investigation.
 */
data class DocumentVO(
    var year: String = "",
    var requestDate: String = "",
    var submissionDate: String = "",
    var delivered: String = "",
    var attachmentDate: String = "",
    var description: String = "",
    var germanDescription: String = ""
) : Serializable
