package adapter2

/** The certificate years' list adapter under the name the SolriLix years screen uses. */
typealias CertificatoListAdapter = ListaAnniCertificatiAdapter
