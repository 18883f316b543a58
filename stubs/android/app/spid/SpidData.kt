// Stand-in for the SPID sign-in SDK's account data (sign-in is not rebuilt): the signed-in user.
package app.spid

class SpidUser(val spidId: String?)

class SpidData(val user: SpidUser?)
