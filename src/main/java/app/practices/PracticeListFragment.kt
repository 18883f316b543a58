package app.practices

import androidx.fragment.app.Fragment

/**
 * A list of practices as app.syvera.DialogClickListener kind 20 expects it: on an ended session its
 * dialog closes the host with result 403. No screen in the project opens it yet.
 */
class PracticeListFragment : Fragment()
