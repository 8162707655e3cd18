package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs (an AAR, not served here): the button that was pressed.
 */
public enum DialogAction {
    POSITIVE
}
