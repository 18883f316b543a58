/*
 * Draws the home tabs' top bars in Compose: a row with an optional navigation item, the bold title
 * and up to two action items, with AppNavigationSearch adding a single-line search field
 * underneath. Both are stateless. The search text arrives as query and each keystroke leaves
 * through onQueryChange, so the caller must feed the new value back or the field will not change.
 * NavItem draws each item as its username text or its icon, and both run the item's action on
 * click.
 */
package app.nav

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.icons.FaIcon

/**
 * Title bar of the home tabs: an optional navigation item, the title, up to two action items, and
 * below them the search field. An item with a username shows the username instead of its icon.
 */
@Composable
fun AppNavigationSearch(
    title: String,
    navigationIcon: NavItemData? = null,
    actionItem: NavItemData? = null,
    secondActionItem: NavItemData? = null,
    query: String,
    placeholder: String,
    onQueryChange: (String) -> Unit,
    onSearch: ((KeyboardActionScope) -> Unit)? = null,
) {
    // The 16dp padding sits on the column, so the row and the field share it; the field adds 8dp
    // above itself.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigationIcon?.let { NavItem(it) }
            // Weight 1f gives the title the width the items leave free, which pushes the action
            // items to the right edge; the items keep their size and a long title wraps.
            Text(title, modifier = Modifier.weight(1f), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            actionItem?.let { NavItem(it) }
            secondActionItem?.let { NavItem(it) }
        }
        // The keyboard shows a search key that calls onSearch; when onSearch is null, no handler
        // of the caller runs.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            placeholder = { Text(placeholder) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = onSearch),
        )
    }
}

/**
 * Title bar of a home tab without a search field: an optional navigation item, the title and up to
 * two action items.
 */
@Composable
fun AppNavigation(
    title: String,
    navigationIcon: NavItemData? = null,
    actionItem: NavItemData? = null,
    secondActionItem: NavItemData? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigationIcon?.let { NavItem(it) }
        Text(title, modifier = Modifier.weight(1f), fontSize = 22.sp, fontWeight = FontWeight.Bold)
        actionItem?.let { NavItem(it) }
        secondActionItem?.let { NavItem(it) }
    }
}

/**
 * Draws one bar item; the click area is the text or icon itself, with no extra padding.
 */
@Composable
private fun NavItem(item: NavItemData) {
    // isNotBlank treats a username made only of spaces as absent, so the icon is shown instead.
    if (item.username.isNotBlank()) {
        Text(item.username, modifier = Modifier.clickable(onClick = item.action), fontWeight = FontWeight.Bold)
    } else {
        // The icon is always dark gray; only the username text is drawn bold.
        FaIcon(item.icon, modifier = Modifier.clickable(onClick = item.action), tint = Color.DarkGray)
    }
}
