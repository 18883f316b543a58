package weltatia

class PickPdfAction(
    val viewModel: WeltaTiaFragment,
) : () -> Unit {
    override fun invoke() {
        // Only the PDF MIME type is passed to filePickerLauncher.a.
        viewModel.filePickerLauncher.a("application/pdf")
    }
}
