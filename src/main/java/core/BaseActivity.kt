package core

/** The Hilt base of the service activities under the name SyveraIseeActivity imports. */
typealias BaseActivity = base.BaseActivity
