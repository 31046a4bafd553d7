/*
 * Prints one PDF file and closes at once. createPrintIntent puts the file's absolute path in the
 * extras. onCreate, once the injected PdfDecoderFactory is set, builds a decoder for that single
 * file and calls print.
 */
package se.obnetor.epaper.intentpicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collections;

import javax.inject.Inject;

import se.obnetor.epaper.pdf.PdfDecoderFactory;

@AndroidEntryPoint
public class PrintActivity extends Hilt_PrintActivity {

    /**
     * Extra key for the absolute path written by createPrintIntent.
     */
    public static final String SHARE_FILE_PATH_KEY = "file_path";

    public static Intent createPrintIntent(Context context, File file) {
        Intent intent = new Intent(context, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SHARE_FILE_PATH_KEY, file.getAbsolutePath());
        intent.putExtras(bundle);
        return intent;
    }

    @Inject
    PdfDecoderFactory decoderFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the extra that createPrintIntent stores.
        String filePath = getIntent().getStringExtra(SHARE_FILE_PATH_KEY);
        File file = new File(filePath);
        // The password comes from the file name, as for any page; this activity serves as the
        // context PrintManager needs.
        decoderFactory.create(Collections.singletonList(file), this).print();
        // finish is called straight after print returns.
        finish();
    }
}
