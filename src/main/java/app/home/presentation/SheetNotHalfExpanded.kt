/*
 * Predicate over Material ModalBottomSheetValue that returns false only for HalfExpanded, so
 * Hidden and Expanded both give true.
 */
package app.home.presentation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

/**
 * The opt-in is needed because ModalBottomSheetValue is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
object SheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    /**
     * True for every sheet state except HalfExpanded.
     */
    override fun invoke(sheetState: ModalBottomSheetValue): Boolean {
        return sheetState != ModalBottomSheetValue.HalfExpanded
    }
}
