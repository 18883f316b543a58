package app.fenvefen.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import it.inps.mobile.app.tablet.R
import java.util.Locale

object ComposableSingletonsChiudi {
  @JvmField
  val lambda_746931657: @Composable RowScope.() -> Unit = {
          // Locale.ROOT makes the uppercase label the same whatever the device locale is.
          val text = stringResource(R.string.chiudi).uppercase(Locale.ROOT)
          Text(text, fontWeight = FontWeight.Bold)
  }
}
