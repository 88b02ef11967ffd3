/*
 * Error carrying a code and message; the message also goes to Exception.
 */
package com.soltador.viiva.repository.component

data class RepositoryException(var errorCode: Int, var errorMessage: String = "RepositoryException") : Exception(errorMessage)
