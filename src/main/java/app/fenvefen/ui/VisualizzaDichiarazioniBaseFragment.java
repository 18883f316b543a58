package app.fenvefen.ui;

import app.base.SecureCacheFragment;

/**
 * Base of VisualizzaDichiarazioniFragment. That fragment has no injected members and no injector of the fragment
 * component names it, so the base only carries the secure-cache behaviour of every service
 * fragment.
 */
public abstract class VisualizzaDichiarazioniBaseFragment extends SecureCacheFragment {
}
