package app.fenvefen.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ComposableSingletonsSimulazione {
  @JvmField
  val lambda_2065005366: @Composable () -> Unit = {
          val modifier = Modifier.fillMaxWidth()
          val verticalAlignment = Alignment.CenterVertically
          val horizontalArrangement = Arrangement.Center
          Row(modifier, horizontalArrangement, verticalAlignment) {
          val color = Color.Gray
          Text("0", color = color)
          }
  }
}
