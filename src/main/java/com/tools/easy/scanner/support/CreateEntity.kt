package com.tools.easy.scanner.support

import java.io.Serializable

/** What the user created: the content that the QR code encodes. */
class CreateEntity(val content: String) : Serializable
