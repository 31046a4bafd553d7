/*
 * Hosts the paywall fragment under a themed toolbar and reports the login result back through the
 * TokenCallbackReceiver passed in the intent. When a non-empty product list arrives, it fetches an
 * auth token, hands it to the receiver and finishes. Up and back navigation send a null token
 * instead.
 */
package se.obnetor.webapp.handler

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.zalvetix.mobile.epaperhybrid.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import se.obnetor.iap.provisioning.ProvisioningManagerProvider
import se.obnetor.iap.theme.ThemeManager
import se.obnetor.iap.theme.color.ThemeColor
import timber.log.Timber

class PaywallActivity : AppCompatActivity() {

    /**
     * Holds both the product and token subscriptions, so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.paywall_epaper_wrapper)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val upArrow = resources.getDrawable(R.drawable.up_arrow)
        // Colors come from the theme of the module named by the "moduleId" extra, falling back to
        // white and gray.
        val moduleTheme = ThemeManager.getInstance(this).getModuleTheme(intent.getStringExtra("moduleId"))
        DrawableCompat.setTint(upArrow, moduleTheme.getColor("toolbarAction", ThemeColor.WHITE).get())

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(moduleTheme.getColor("toolbar", ThemeColor.GRAY).get()))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        moduleTheme.apply(findViewById(android.R.id.content))

        // The fragment manager restores the tagged fragment after recreation, so a new one is
        // added only when none exists yet.
        if (supportFragmentManager.findFragmentByTag("paywall") == null) {
            val paywallFragment = ProvisioningManagerProvider.provide(this).createPaywallFragment(this, null)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, paywallFragment, "paywall")
                    .commit()
        }

        // Empty lists are dropped first; debounce then waits for 100 ms without a newer list, so a
        // burst of updates triggers callback once.
        disposables.add(ProvisioningManagerProvider.provide(this)
                .availableProducts()
                .filter { products -> products.isNotEmpty() }
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribe { callback() }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Tell the JS callback that no token was received.
            getTokenReceiver()?.onTokenReceived(null)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The token is fetched off the main thread and delivered on it; on error the token is null, so
     * the receiver takes the cancelled-login path.
     */
    fun callback() {
        disposables.add(ProvisioningManagerProvider.provide(this)
                .authToken
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { token, throwable ->
                    val receiver = getTokenReceiver()
                    receiver?.onTokenReceived(token)
                    finish()
                    throwable?.let { Timber.e(it, "An error occured") }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a late product or token result from reaching a destroyed activity.
        disposables.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back press cancels the login, so the JS callback is called without a token.
        getTokenReceiver()?.onTokenReceived(null)
    }

    /**
     * Reads back the object that ProvisioningManagerDelegate.login stores under "receiver"; a
     * missing or differently typed extra gives null, and callers then skip notification.
     */
    private fun getTokenReceiver(): TokenCallbackReceiver? {
        val receiver = intent.getSerializableExtra("receiver")
        if (receiver is TokenCallbackReceiver) {
            return receiver
        }
        return null
    }

}
