// Stand-in for the sign-in service's paywall (see ProvisioningManager): a field for the user's name
// and a button that logs that user in (user id and display name from the name typed in). It sells
// nothing, so the user stays without products.
package se.obnetor.iap.provisioning;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class PaywallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(requireContext());
        name.setHint("User");
        Button login = new Button(requireContext());
        login.setText("Log in");
        login.setOnClickListener(v -> {
            String user = name.getText().toString().trim();
            if (!TextUtils.isEmpty(user)) {
                ProvisioningManagerProvider.provide(requireContext()).loginManager().login(user, user);
            }
        });
        layout.addView(name);
        layout.addView(login);
        return layout;
    }
}
