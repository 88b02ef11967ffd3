/*
 * Holds a message's id and title, both mutable strings that start empty.
 */
package com.soltador.viiva.repository.bean

class MessageBean {
    var id: String = ""
    var title: String = ""
}
