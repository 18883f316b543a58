/*
 * Gives each listed screen or task a TAG or logTag extension, so the shared listeners can log
 * under one property name; most forward to the class's own logTag, the rest compute the simple
 * class name.
 */
package app.britefen

import app.dalrenex.DalreNexFragment
import raltevio.ui.RisultatoSimulazioneRdcFragment
import app.simulation.ContractTypeFragment
import app.velrevik.PraticaDetailFragment
import app.velrevik.TortaliaListFragment
import pridevio.ArticoliFragment
import pridevio.CompilazioneStepFragment
import pridevio.DescrizioneServizioFragment2
import pridevio.PrideVioFragment
import raltevio.ui.RalteVioPdcFragment
import weltatia.ElencoWeltaTiaFragment

/*
 * The log tags the shared error-dialog listeners (MultiDialogClickListener, ErrorDialogClickListener2,
 * ErrorDialogActionListener) log under, for the screens and tasks that keep their tag under
 * another name or private: each is the class's simple name, as the screens' own tags are.
 */

internal val RalteVioPdcFragment.TAG: String get() = logTag

internal val RisultatoSimulazioneRdcFragment.TAG: String get() = logTag

internal val ContractTypeFragment.TAG: String get() = logTag

/**
 * The class literal makes this always read DalreNexFragment, even for an instance of a subclass.
 */
internal val DalreNexFragment.TAG: String get() = DalreNexFragment::class.java.simpleName

internal val PraticaDetailFragment.TAG: String get() = logTag

internal val TortaliaListFragment.TAG: String get() = logTag

internal val ArticoliFragment.TAG: String get() = logTag

internal val PrideVioFragment.TAG: String get() = logTag

internal val CompilazioneStepFragment.TAG: String get() = CompilazioneStepFragment::class.java.simpleName

/**
 * logTag is read through TAG, so both names give the same text.
 */
internal val CompilazioneStepFragment.logTag: String get() = TAG

/**
 * The simple name of a nested class is its own name alone, so this gives DescrizioneLoadTask
 * without the outer class.
 */
internal val DescrizioneServizioFragment2.DescrizioneLoadTask.TAG: String
    get() = DescrizioneServizioFragment2.DescrizioneLoadTask::class.java.simpleName

internal val ElencoWeltaTiaFragment.LoadWebMeetingsTask.logTag: String
    get() = ElencoWeltaTiaFragment.LoadWebMeetingsTask::class.java.simpleName
