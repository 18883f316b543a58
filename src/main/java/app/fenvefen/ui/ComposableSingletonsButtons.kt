package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import it.inps.mobile.app.tablet.R
import java.util.Locale

object ComposableSingletonsButtons {
  @JvmField
  val lambda_1683348700: @Composable () -> Unit = {
          // The document icon of the attachment buttons.
          val icon = Icons.Filled.Description
          val tint = Color.LightGray
          // The icon gets an empty content description.
          Icon(icon, "", Modifier.size(20.dp).padding(8.dp), tint)
  }

  @JvmField
  val lambda_185811121: @Composable RowScope.() -> Unit = {
          // Locale.ROOT makes the uppercase label the same whatever the device locale is.
          val text = stringResource(R.string.assegnotemporaneo_aggiungi_allegato).uppercase(Locale.ROOT)
          Text(text, fontWeight = FontWeight.Bold)
  }

  /**
   * Same text and style as lambda_185811121, under a different key.
   */
  @JvmField
  val lambda_569519310: @Composable RowScope.() -> Unit = {
          val text = stringResource(R.string.assegnotemporaneo_aggiungi_allegato).uppercase(Locale.ROOT)
          Text(text, fontWeight = FontWeight.Bold)
  }

  /** lambda_185811121 under the name the attachments screen reads. */
  val aggiungiAllegatoButtonLambda get() = lambda_185811121

  /** lambda_569519310 under the name the attachments screen reads. */
  val aggiungiAllegatoButtonAltLambda get() = lambda_569519310
}
