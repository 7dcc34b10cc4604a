/*
 * Writes a ValidateSceneResultBean with Java serialization and reads it back from bytes in memory.
 * writeObject throws unless the bean, its item beans, SceneAction and the enum can all be
 * serialized. The test then checks that the action's entityId and the failed item's flag survive.
 */
package com.calverex.smart.scene.model.constant.createSceneType

import com.calverex.smart.scene.model.action.SceneAction
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ValidateSceneResultBeanTest {
    @Test
    fun aResultWithCheckedActionsPassesThroughSerialization() {
        val action = SceneAction().apply { entityId = "dev-1" }
        // The same action object goes into both lists. Serialization keeps the shared reference,
        // and each item is read back in its own list.
        val bean = ValidateSceneResultBean(listOf(ValidateSceneResultItemBean(action, true)),
            listOf(ValidateSceneResultItemBean(action, false)), ValidateSceneActionEnum.ADD)

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(bean) }.toByteArray()
        val back = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as ValidateSceneResultBean

        assertEquals("dev-1", back.successTasks!!.single().sceneAction.entityId)
        assertEquals(false, back.failTasks!!.single().success)
    }
}
