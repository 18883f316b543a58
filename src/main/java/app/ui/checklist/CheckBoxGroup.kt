/*
 * Draws a checkbox row: a Checkbox on the left, and beside it a column with a title, optional HTML
 * rows and optional extra composable content. The caller owns the checked state. A tap only
 * reports the new value through onCheckedChange, so the box shows a change only when the caller
 * recomposes with a new checked value.
 */
package app.ui.checklist

import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.tablet.R

object CheckBoxGroup {
    @Composable
    fun CheckBoxGroupContent(testo: String, checked: Boolean,
                             list: ArrayList<String>? = null, content: (@Composable () -> Unit)? = null, bold : Boolean = true, withTopSpacing : Boolean = true, enabled : Boolean = true, onCheckedChange: (Boolean) -> Unit) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When enabled is false the box ignores taps. Its checked tint comes from the
            // colorPrimary colour resource.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(bottom = 4.dp),
                 enabled = enabled,
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(
                        id = R.color.colorPrimary
                    )
                )
            )

            // withTopSpacing puts 10dp of padding above the title column, and false gives 0dp.
            Column(modifier = Modifier.padding(top = if (withTopSpacing) 10.dp else 0.dp)) {

                Text(
                    testo, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal , modifier = Modifier.padding(start = 16.dp, bottom = 4.dp)
                )

                // Each row goes through HtmlCompat into a TextView so its HTML markup is rendered
                // rather than shown as plain text.
                list?.forEach { row ->
                    // Keyed by the row's text, so a changed row gets a new view and its factory
                    // runs again on recomposition.
                    key(row) {
                        Column(modifier = Modifier.padding(start = 16.dp)) {
                            AndroidView(
                                factory = { context ->
                                    TextView(context).apply {
                                        // The factory runs once for each keyed view, so this text
                                        // is set only when the view is created. Mode 0 is
                                        // HtmlCompat's legacy parsing mode.
                                        text = HtmlCompat.fromHtml(row, 0)
                                    }
                                }
                            )
                        }
                    }

                }

                // Extra content, if given, goes inside the same column after all the rows.
                content?.invoke()
            }

        }
    }
}
