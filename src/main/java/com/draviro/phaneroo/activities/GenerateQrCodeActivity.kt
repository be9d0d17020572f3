/*
 * Turns the user profile stored in the USER_PREF shared preferences into a QR code and saves it as
 * an image. onCreate loads twelve profile strings into fields. A button click builds a UserObject
 * from them, serializes it to JSON with Gson, passes it through EncryptionHelper, and draws the
 * result into the image view through QRCodeHelper. One second later the window is captured to a
 * JPEG on external storage, a KEY_SCAN flag is stored, and the image is opened in an outside
 * viewer through a FileProvider URI.
 */
package com.draviro.phaneroo.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.draviro.phaneroo.R
import com.draviro.phaneroo.activities.helper.EncryptionHelper
import com.draviro.phaneroo.activities.helper.QRCodeHelper
import com.draviro.phaneroo.activities.models.UserObject
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class GenerateQrCodeActivity : AppCompatActivity() {
    private var phone: String? = null
    private lateinit var sp: SharedPreferences
    private lateinit var fullNameEditText: EditText
    private lateinit var ageEditText: EditText
    private lateinit var qrCodeImageView: ImageView
    internal lateinit var generateQrCodeButton: Button
    /**
     * Name of the preference file, followed by its keys. Every KEY_ value except KEY_SCAN is read
     * in onCreate; KEY_SCAN is only written, after a capture is saved.
     */
    val USER_PREF = "USER_PREF"
    val KEY_NAME = "KEY_NAME"
    val KEY_PHONE = "KEY_PHONE"
    val KEY_EMAIL = "KEY_EMAIL"
    val KEY_COUNTRY = "KEY_COUNTRY"
    val KEY_RESIDENCE = "KEY_RESIDENCE"
    val KEY_AFFILIATION = "KEY_AFFILIATION"
    val KEY_AGE = "KEY_AGE"
    val KEY_MARITAL = "KEY_MARITAL"
    val KEY_DEPARTMENT = "KEY_DEPARTMENT"
    val KEY_S_DEPARTMENT = "KEY_S_DEPARTMENT"
    val KEY_GENDER = "KEY_GENDER"
    val KEY_DATE_JOINED = "KEY_DATE_JOINED"
    val KEY_SCAN = "KEY_SCAN"
    /**
     * Each profile field is read once in onCreate. Missing keys default to empty strings, so the
     * UserObject still receives a value for every field.
     */
    internal var fname : String? = null
    internal var email : String ? = null
    internal var country : String ? = null
    internal var residence : String? = null
    internal var age : String ? = null
    internal var affiliation : String ? = null
    internal var marital : String? = null
    internal var pDepartment : String ? = null
    internal var sDepartment : String ? = null
    internal var gender : String? = null
    internal var dateJoined : String ? = null

    private val RECORD_REQUEST_CODE = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_qr_code)

        generateQrCodeButton = findViewById(R.id.generateQrCodeButton)
        qrCodeImageView = findViewById(R.id.qrCodeImageView)
        // MODE_PRIVATE limits this preference file to this app.
        sp = getSharedPreferences(USER_PREF, Context.MODE_PRIVATE)
        fname = sp.getString(KEY_NAME,"")
        phone = sp.getString(KEY_PHONE,"")
        email = sp.getString(KEY_EMAIL,"")
        country = sp.getString(KEY_COUNTRY,"")
        residence = sp.getString(KEY_RESIDENCE,"")
        affiliation = sp.getString(KEY_AFFILIATION,"")
        age = sp.getString(KEY_AGE,"")
        marital = sp.getString(KEY_MARITAL,"")
        pDepartment = sp.getString(KEY_DEPARTMENT,"")
        sDepartment = sp.getString(KEY_S_DEPARTMENT,"")
        gender = sp.getString(KEY_GENDER,"")
        dateJoined = sp.getString(KEY_DATE_JOINED,"")

        generateQrCodeButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                hideKeyboard()
                    // Values are passed by position, so their order must match UserObject's
                    // constructor; note that age goes after sDepartment here, not where it is
                    // declared above.
                    val param : UserObject = UserObject(fname.toString(), phone.toString(), email.toString(), country.toString(), residence.toString(), affiliation.toString(), marital.toString(),
                        pDepartment.toString(), sDepartment.toString(), age.toString(), dateJoined.toString(), gender.toString())
                    var gson: Gson = Gson()
                    // The JSON text goes to the EncryptionHelper singleton, and the string from
                    // encryptMsg() becomes the QR content.
                    var encryptionHelper: EncryptionHelper = EncryptionHelper.getInstance().encryptionString(gson.toJson(param))
                    setImageBitmap(encryptionHelper.encryptMsg())
                    // Hiding the button keeps it out of the screenshot and prevents a second click
                    // while the capture is pending.
                    generateQrCodeButton.setVisibility(View.GONE)
                    // Give the QR code time to render before capturing the screen
                    Handler().postDelayed({
                        // The Handler was created on the main thread in onClick, so this runs on
                        // the UI thread, where the view's drawing cache may be used.
                        takeScreenshot()
                        Log.d("screen1","screen")
                    }, 1000)
            }
        })
    }

    /**
     * Error correction level Q lets the code still be read with about a quarter of it damaged; the
     * margin of 2 sets the blank border around the symbol.
     */
    internal fun setImageBitmap(encryptedString: String) {
        val bitmap = QRCodeHelper
            .newInstance(this)
            .setContent(encryptedString)
            .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
            .setMargin(2)
            .getQRCOde()
        qrCodeImageView.setImageBitmap(bitmap)
    }

    /**
     * Acts only when some view has focus, since its window token is needed to hide the keyboard.
     */
    internal fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Checks the name first, then the age, and shows a toast only for the first empty one; returns
     * true only when both fields have text.
     */
    private fun checkEditText(): Boolean {
        val fullName = fullNameEditText.text.toString()
        return if (TextUtils.isEmpty(fullName)) {
            Toast.makeText(this, "fullName field cannot be empty!", Toast.LENGTH_SHORT).show()
            false
        } else if (TextUtils.isEmpty(ageEditText.text.toString())) {
            Toast.makeText(this, "age field cannot be empty!", Toast.LENGTH_SHORT).show()
            false
        } else {
            true
        }
    }

    // Create bitmap screen capture
    internal fun takeScreenshot() {
        Log.d("screen2","screen")
        val now = Date()
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now)

        try {

            // The path is fixed, so each capture replaces the previous img.jpg in the external
            // storage root.
            val mPath = Environment.getExternalStorageDirectory().toString() + "/" + "img" + ".jpg"
            // The decor's root view covers the whole window, so the capture holds everything this
            // activity shows, not just the QR image.
            val v1 = getWindow().decorView.rootView
            v1.isDrawingCacheEnabled = true
            // The cache is copied before it is disabled, because disabling the drawing cache
            // releases the bitmap it holds.
            val bitmap = Bitmap.createBitmap(v1.drawingCache)
            v1.isDrawingCacheEnabled = false
            val imageFile = File(mPath)

            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // Quality 100 is the least lossy JPEG setting. Flush and close finish the file before
            // the viewer opens it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.flush()
            outputStream.close()
            Toast.makeText(this, "QR Code saved on your Device", Toast.LENGTH_SHORT).show()
            var spEditor: SharedPreferences.Editor = sp.edit()
            // The flag is written only after the file has been saved; apply() stores it
            // asynchronously.
            spEditor.putString(KEY_SCAN, "1")
            spEditor.apply()
            openScreenshot(imageFile)

        } catch (e: Throwable) {
            // A failure before openScreenshot, such as a denied storage write, skips the toast and
            // the KEY_SCAN flag; a failure inside openScreenshot happens after both.
            e.printStackTrace()
        }

    }

    /**
     * The authority must match a FileProvider declared for this app whose paths cover the external
     * storage root, or getUriForFile throws IllegalArgumentException.
     */
    private fun openScreenshot(imageFile: File) {
        Log.d("screen3","screen")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // A file: URI may not leave the app; the viewer gets a content: URI it may read
        val uri = FileProvider.getUriForFile(this, "com.draviro.phaneroo.fileprovider", imageFile)
        intent.setDataAndType(uri, "image/*")
        // The read grant lets the viewing app open this content URI without holding a storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    companion object {

        /**
         * Builds a plain Intent for this screen with no extras, as FirstActivity does when its
         * generate button is clicked.
         */
        fun getGenerateQrCodeActivity(callingClassContext: Context): Intent {
            val intent = Intent(callingClassContext, GenerateQrCodeActivity::class.java)
            return intent
        }
    }
}
