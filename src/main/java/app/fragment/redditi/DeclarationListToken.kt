package app.fragment.redditi

import app.model.RedEstCampagnaVO
import reflection.TypeReference

/**
 * Token di tipo usato per il parsing della lista di campagne
 */
class DeclarationListToken : TypeReference<List<RedEstCampagnaVO>>()
