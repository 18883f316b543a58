package app.fragment.redditi

import app.model.RedEstCampagnaVO
import com.google.gson.reflect.TypeToken

/**
 * Token di tipo usato per il parsing della lista di campagne
 */
class DeclarationListToken : TypeToken<List<RedEstCampagnaVO>>()
