// Stand-in for MdcTheme of com.google.android.material:compose-theme-adapter, which no served
// repository carries. It only hosts the content in a MaterialTheme with its default values; the
// library would read colours, type and shapes from the hosting View's Material theme.
package com.google.android.material.composethemeadapter

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    readColors: Boolean = true,
    readTypography: Boolean = true,
    readShapes: Boolean = true,
    setTextColors: Boolean = false,
    setDefaultFontFamily: Boolean = false,
    content: @Composable () -> Unit
) {
    MaterialTheme(content = content)
}
