/*
 * Serves as the first screen: when created, it checks external storage write and read permissions
 * and requests any that are missing. It then wires two buttons to start the QR scanning and QR
 * generating screens. Last, it shows a short toast when no connected network is found. onCreate
 * ignores the boolean results of the permission checks.
 */
package com.draviro.phaneroo.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.draviro.phaneroo.R

class FirstActivity : AppCompatActivity() {
    private lateinit var firstActivityScanButton: Button
    private lateinit var firstActivityGenerateButton: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)

        firstActivityScanButton = findViewById(R.id.firstActivityScanButton)
        firstActivityGenerateButton = findViewById(R.id.firstActivityGenerateButton)

        // On API 23+, each missing permission starts its own request, so with neither granted two
        // requests go out back to back, both with request code 1.
        isStoragePermissionGranted()
        isStoragePermissionGranted2()

        firstActivityGenerateButton.setOnClickListener (object: View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(GenerateQrCodeActivity.getGenerateQrCodeActivity(this@FirstActivity))
            }
        })

        firstActivityScanButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(ScanQrCodeActivity.getScanQrCodeActivity(this@FirstActivity))
            }
        })
        // The network check only warns; both buttons stay usable without a connection.
        if(!isNetworkAvailable())
        {
            Toast.makeText(getApplicationContext(),"No Internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no active network, activeNetworkInfo is null and the result is false; otherwise the
     * result is that network's isConnected state.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true without checking.
     * On 23+ it returns the current grant state. When the permission is denied, it starts an
     * asynchronous request and returns false before the user answers.
     */
    fun isStoragePermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted")
                return true
            } else {
                Log.v("", "Permission is revoked")
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                return false
            }
        } else {
            Log.v("", "Permission is granted")
            return true
        }
    }
    /**
     * Same flow as isStoragePermissionGranted, applied to READ_EXTERNAL_STORAGE instead of the
     * write permission.
     */
    fun isStoragePermissionGranted2(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted")
                return true
            } else {
                Log.v("", "Permission is revoked")
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                return false
            }
        } else {
            Log.v("", "Permission is granted")
            return true
        }
    }

}
