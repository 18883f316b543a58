package app.ui.dialog

fun SirioAlertDialog(
    title: String,
    message: String?,
    cancelable: Boolean,
    alertLevel: AlertLevel?,
    confirmText: String?,
    cancelText: String?,
    extraText: String?,
    linkText: String?,
    detailText: String?,
    footerText: String?,
    onConfirm: ((Pair<String, String>) -> Unit)?,
    onCancel: ((Pair<String, String>) -> Unit)?,
    onDismiss: () -> Unit,
    composer: n0.h_2,
    changed: Int,
    changed2: Int,
    defaults: Int
) {
    // The incoming changed and changed2 stay untouched. The restart block below passes them on,
    // not these computed copies.
    var changedFlags = changed
    var changedFlags2 = changed2
    val composerState = composer.r(164466491)
    // Each argument gets a bit group: defaulted, unchanged or changed since the last composition.
    if ((defaults and 1) != 0) {
        // A value of 6 in bits 1-3 marks title as defaulted. When the caller left that group at 0,
        // the check below picks 4 or 2.
        changedFlags = changed or 6
    } else if ((changed and 0xe) == 0) {
        changedFlags = (if (composerState.J(title)) 4 else 2) or changed
    }
    val messageDefault = defaults and 2
    if (messageDefault != 0) {
        changedFlags = changedFlags or 0x30
    } else if ((changed and 0x70) == 0) {
        changedFlags = changedFlags or (if (composerState.J(message)) 32 else 16)
    }
    val cancelableDefault = defaults and 4
    if (cancelableDefault != 0) {
        changedFlags = changedFlags or 0x180
    } else if ((changed and 0x380) == 0) {
        changedFlags = changedFlags or (if (composerState.c(cancelable)) 256 else 128)
    }
    val alertLevelDefault = defaults and 8
    if (alertLevelDefault != 0) {
        changedFlags = changedFlags or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        changedFlags = changedFlags or (if (composerState.J(alertLevel)) 2048 else 1024)
    }
    val confirmTextDefault = defaults and 0x10
    if (confirmTextDefault != 0) {
        changedFlags = changedFlags or 0x6000
    } else if ((changed and 0xe000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(confirmText)) 16384 else 8192)
    }
    val cancelTextDefault = defaults and 0x20
    if (cancelTextDefault != 0) {
        changedFlags = changedFlags or 0x30000
    } else if ((changed and 0x70000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(cancelText)) 131072 else 65536)
    }
    val extraTextDefault = defaults and 0x40
    if (extraTextDefault != 0) {
        changedFlags = changedFlags or 0x180000
    } else if ((changed and 0x380000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(extraText)) 1048576 else 524288)
    }
    val linkTextDefault = defaults and 0x80
    if (linkTextDefault != 0) {
        changedFlags = changedFlags or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(linkText)) 8388608 else 4194304)
    }
    val detailTextDefault = defaults and 0x100
    if (detailTextDefault != 0) {
        changedFlags = changedFlags or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(detailText)) 67108864 else 33554432)
    }
    val footerTextDefault = defaults and 0x200
    if (footerTextDefault != 0) {
        // footerText is the tenth group, at bits 28-30. 0x30000000 is 3 shl 28, the same code that
        // 6 gives title at bits 1-3.
        changedFlags = changedFlags or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        changedFlags = changedFlags or (if (composerState.J(footerText)) 536870912 else 268435456)
    }
    val onConfirmDefault = defaults and 0x400
    if (onConfirmDefault != 0) {
        // The last three arguments no longer fit in changed, so onConfirm starts again at bits 1-3
        // of changed2.
        changedFlags2 = changed2 or 6
    } else if ((changed2 and 0xe) == 0) {
        changedFlags2 = changed2 or (if (composerState.J(onConfirm)) 4 else 2)
    }
    val onCancelDefault = defaults and 0x800
    if (onCancelDefault != 0) {
        changedFlags2 = changedFlags2 or 0x30
    } else if ((changed2 and 0x70) == 0) {
        changedFlags2 = changedFlags2 or (if (composerState.J(onCancel)) 32 else 16)
    }
    if ((defaults and 0x1000) != 0) {
        changedFlags2 = changedFlags2 or 0x180
    } else if ((changed2 and 0x380) == 0) {
        changedFlags2 = changedFlags2 or (if (composerState.J(onDismiss)) 256 else 128)
    }
    val resolvedMessage: String?
    val resolvedCancelable: Boolean
    val resolvedAlertLevel: AlertLevel?
    val resolvedConfirmText: String?
    val resolvedCancelText: String?
    val resolvedExtraText: String?
    val resolvedLinkText: String?
    val resolvedDetailText: String?
    val resolvedFooterText: String?
    val resolvedOnConfirm: ((Pair<String, String>) -> Unit)?
    val resolvedOnCancel: ((Pair<String, String>) -> Unit)?
    // Nothing changed and the composer allows skipping: keep the previous content.
    if ((0x5b6db6db and changedFlags) == 306783378 && (changedFlags2 and 0x2db) == 146 && composerState.u()) {
        composerState.A()
        resolvedMessage = message
        resolvedCancelable = cancelable
        resolvedAlertLevel = alertLevel
        resolvedConfirmText = confirmText
        resolvedCancelText = cancelText
        resolvedExtraText = extraText
        resolvedLinkText = linkText
        resolvedDetailText = detailText
        resolvedFooterText = footerText
        resolvedOnConfirm = onConfirm
        resolvedOnCancel = onCancel
    } else {
        resolvedMessage = if (messageDefault != 0) null else message
        resolvedCancelable = if (cancelableDefault != 0) true else cancelable
        val level = if (alertLevelDefault != 0) AlertLevel.INFO else alertLevel
        resolvedAlertLevel = level
        resolvedConfirmText = if (confirmTextDefault != 0) null else confirmText
        resolvedCancelText = if (cancelTextDefault != 0) null else cancelText
        resolvedExtraText = if (extraTextDefault != 0) null else extraText
        resolvedLinkText = if (linkTextDefault != 0) null else linkText
        resolvedDetailText = if (detailTextDefault != 0) null else detailText
        resolvedFooterText = if (footerTextDefault != 0) null else footerText
        // Only a defaulted callback becomes an empty lambda. An explicit null is passed through
        // unchanged.
        resolvedOnConfirm = if (onConfirmDefault != 0) { {} } else onConfirm
        resolvedOnCancel = if (onCancelDefault != 0) { {} } else onCancel
        // Icon (only when cancelable), accent color and button colors for the alert level.
        val (icon, color, buttonColors) = when (level!!.ordinal) {
            // Ordinals 0 and 1 differ only in icon and semantic color. Ordinal 2 also switches the
            // buttons to danger colors.
            0 -> {
                composerState.e(989458930)
                val alertIcon = if (resolvedCancelable) f6.a_2.A else null
                composerState.e(984771691)
                val theme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val semanticColor = d1.y_2(theme.l1.getSemanticDefault_0d7_KjU())
                composerState.e(984771691)
                val buttonTheme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val triple = Triple(alertIcon, semanticColor, buttonTheme.d1_3.getButtonPrimary())
                composerState.T(false)
                triple
            }
            1 -> {
                composerState.e(989459141)
                val alertIcon = if (resolvedCancelable) f6.a_2.s else null
                composerState.e(984771691)
                val theme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val semanticColor = d1.y_2(theme.l1.getSemanticWarning_0d7_KjU())
                composerState.e(984771691)
                val buttonTheme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val triple = Triple(alertIcon, semanticColor, buttonTheme.d1_3.getButtonPrimary())
                composerState.T(false)
                triple
            }
            2 -> {
                composerState.e(989459357)
                val alertIcon = if (resolvedCancelable) f6.a_2.t else null
                composerState.e(984771691)
                val theme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val semanticColor = d1.y_2(theme.l1.getSemanticAlert_0d7_KjU())
                composerState.e(984771691)
                val buttonTheme = composerState.o(jj.i_2.a_5) as jj.e_2
                composerState.T(false)
                val triple = Triple(alertIcon, semanticColor, buttonTheme.d1_3.getButtonDanger())
                composerState.T(false)
                triple
            }
            else -> {
                // Any ordinal above 2 throws instead of drawing the dialog.
                composerState.e(989456816)
                composerState.T(false)
                throw ea.p_2()
            }
        }
        // Shifting by 3 moves onConfirm, onCancel and onDismiss up one group, because footerText
        // takes bits 1-3 of SirioDialog's second word. For example, 0x30000000 shr 27 gives 6
        // there.
        val shiftedFlags2 = changedFlags2 shl 3
        // Icon and color occupy the groups that cancelable and alertLevel held, so title, message
        // and the five texts are masked in place. The icon and color groups stay 0, and the
        // buttonColors group is fixed at 0x40000000.
        DialogUi.SirioDialog(
            title,
            resolvedMessage,
            icon,
            color.a,
            resolvedConfirmText,
            resolvedCancelText,
            resolvedExtraText,
            resolvedLinkText,
            resolvedDetailText,
            buttonColors,
            resolvedFooterText,
            resolvedOnConfirm,
            resolvedOnCancel,
            onDismiss,
            composerState,
            (changedFlags and 0xe) or 0x40000000 or (changedFlags and 0x70) or 0 or (changedFlags and 0xe000) or
                (changedFlags and 0x70000) or (changedFlags and 0x380000) or (changedFlags and 0x1c00000) or
                (changedFlags and 0xe000000),
            ((changedFlags shr 27) and 0xe) or (shiftedFlags2 and 0x70) or (shiftedFlags2 and 0x380) or
                (shiftedFlags2 and 0x1c00)
        )
    }
    // The restart block reuses the original defaults mask, so defaulted arguments resolve to the
    // same values again.
    val scope = composerState.W()
    if (scope != null) {
        // Recomposition calls the dialog again with the resolved arguments.
        scope.a { nextComposer: n0.h_2, _: Int ->
            SirioAlertDialog(
                title,
                resolvedMessage,
                resolvedCancelable,
                resolvedAlertLevel,
                resolvedConfirmText,
                resolvedCancelText,
                resolvedExtraText,
                resolvedLinkText,
                resolvedDetailText,
                resolvedFooterText,
                resolvedOnConfirm,
                resolvedOnCancel,
                onDismiss,
                nextComposer,
                changed or 1,
                changed2,
                defaults
            )
        }
    }
}
