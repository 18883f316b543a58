package app.steps

import androidx.fragment.app.Fragment

/**
 * A step of a multi-step flow, as app.syvera.DialogClickListener kind 3 expects it: its dialog's
 * button goes back one step on the host's back stack. No screen in the project opens it yet.
 */
class StepFragment : Fragment()
