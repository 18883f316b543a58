package weltatia

class PickPdfAction(
    val viewModel: WeltaTiaFragment,
) : () -> Unit {
    override fun invoke() {
        // Only the PDF MIME type is passed to filePickerLauncher.launch.
        viewModel.filePickerLauncher.launch("application/pdf")
    }
}
