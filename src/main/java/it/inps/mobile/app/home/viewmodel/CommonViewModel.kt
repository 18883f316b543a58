/*
 * Declares a ViewModel with no members; its Context parameter is not kept as a property.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel

class CommonViewModel(
    context: Context
) : ViewModel() {

}
