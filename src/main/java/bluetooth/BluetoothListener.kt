package bluetooth

/**
 * What a Bluetooth system feature is handed while it asks for its permissions.
 */
interface BluetoothListener
