package app.requests

import androidx.fragment.app.Fragment

/**
 * A request detail as app.syvera.DialogClickListener kind 10 expects it: on an ended session its
 * dialog closes the host with result 403. No screen in the project opens it yet.
 */
class RequestDetailFragment : Fragment()
