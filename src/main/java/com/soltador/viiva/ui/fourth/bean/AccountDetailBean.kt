/*
 * Declares an empty class with no properties, constructor parameters or behaviour.
 */
package com.soltador.viiva.ui.fourth.bean

class AccountDetailBean
