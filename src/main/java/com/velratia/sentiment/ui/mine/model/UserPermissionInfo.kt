/*
 * Fieldless permission type, used as the element of the account's permission list.
 */
package com.velratia.sentiment.ui.mine.model

class UserPermissionInfo {
}
