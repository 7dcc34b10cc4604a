/*
 * Builds an in-memory Element tree from an XmlPullParser. parse calls parseChildren, which walks
 * the parser events. For each start tag it creates an Element with its tag and attributes and
 * pushes it on a stack; on each end tag it pops that Element and appends it to the one now on top.
 * When the stack empties, the popped Element is the root and is returned. Parse errors and a
 * document ending first give null, which parse replaces with an empty Element.
 */
package com.calverex.smart.theme.dynamic.resource.core

import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.util.Logger
import java.io.IOException
import java.util.Stack
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * 用于自定义资源xml文件解析.
 */
object XmlParser {

    /**
     * 用栈解析Element标签，并返回构建出来的根Element对象
     */
    private fun parseChildren(xmlPullParser: XmlPullParser): Element? {
        // Holds the elements that are open but not yet closed, with the innermost one on top.
        val elementStack = Stack<Element>()
        // Starts from the parser's current event instead of calling next first, so a START_TAG the
        // parser is already on is not skipped.
        var current = xmlPullParser.eventType
        try {
            while (current != XmlPullParser.END_DOCUMENT) {
                when (current) {
                    XmlPullParser.START_TAG -> {
                        Logger.log("XmlParser START_TAG ->  " + xmlPullParser.name)
                        val parent = Element().apply {
                            parseElement(xmlPullParser, this)
                        }
                        elementStack.push(parent)
                    }
                    XmlPullParser.END_TAG -> {
                        Logger.log("XmlParser END_TAG -> " + xmlPullParser.name)
                        val child = elementStack.pop()
                        // The end tag that empties the stack returns the root at once, so nothing
                        // after that tag is read.
                        if (elementStack.empty()) {
                            return child
                        }
                        val parent = elementStack.peek()
                        parent?.run {
                            // children is copied into a new array that is one entry longer, which
                            // keeps child elements in document order.
                            children = children.toMutableList().apply {
                                add(child)
                            }.toTypedArray()
                        }
                    }
                }
                current = xmlPullParser.next()
            }
        } catch (e: XmlPullParserException) {
            // The error is only printed. Control falls through to return null, and parse turns
            // that into an empty Element.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 解析Element，得到<code>[Element.tag]</code>和<code>[Attribute]s</code>
     */
    private fun parseElement(xmlPullParser: XmlPullParser, childElement: Element) {
        childElement.tag = xmlPullParser.name
        val attributes = mutableListOf<Attribute>()
        for (index in 0 until xmlPullParser.attributeCount) {
            attributes.add(
                index, Attribute(
                    namespace = xmlPullParser.getAttributeNamespace(index)!!,
                    name = xmlPullParser.getAttributeName(index)!!,
                    value = xmlPullParser.getAttributeValue(index)!!,
                    type = xmlPullParser.getAttributeType(index)!!
                )

            )
        }
        childElement.attributes = attributes.toTypedArray()
    }

    /**
     * 解析一个标签
     *
     * @param xmlPullParser 一个解析器
     */
    fun parse(xmlPullParser: XmlPullParser): Element {
        // Replaces a null result with a new empty Element, so callers never receive null.
        val element = parseChildren(xmlPullParser) ?: Element()
        Logger.log("XmlParser THE FINAL DATA-> $element")
        return element
    }

}
