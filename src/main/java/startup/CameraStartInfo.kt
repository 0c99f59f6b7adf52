/*
 * Values reported when the camera starts; the tests expect width and height nested under size in
 * the reply.
 */
package startup

class CameraStartInfo(
    val textureId: Long, val width: Double, val height: Double,
    val naturalDeviceOrientation: Int, val handlesCropAndRotation: Boolean, val sensorOrientation: Int,
    val currentTorchState: Int, val numberOfCameras: Int, val cameraDirection: Int
)
