/*
 * Function object that, each time it is invoked, starts a new VerificaOtpTask and stores it as the
 * fragment's activeTask.
 */
package app.melbelor

class TaskStarter(val verificaOtpFragment: VerificaOtpFragment): () -> Unit {
	override fun invoke() {
		verificaOtpFragment.activeTask = verificaOtpFragment.VerificaOtpTask().execute()
	}
}
