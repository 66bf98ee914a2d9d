package com.jaldavio.tubestudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Inicio de sesión con e-mail y contraseña. Al entrar guarda los datos en UserActivity, sincroniza
 * mis cursos con compruebaDatos y, cuando termina (aviso "actualizaUserActivity"), vuelve a la
 * pantalla anterior. Así el diálogo de compruebaDatos se cierra antes de cerrar esta pantalla.
 */
public class Login extends AppCompatActivity {

    Context context = this;
    private FirebaseAuth mAuth;
    EditText editNombre;
    EditText editEmail;
    EditText editPassword;

    // compruebaDatos avisa al terminar de sincronizar
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();

        // si se abre antes que la pestaña de usuario la base de datos aún no existe
        if (UserActivity.databaseFB == null) {
            UserActivity.databaseFB = new ClaseDatabaseFB(getApplicationContext());
        }

        editNombre = (EditText) findViewById(R.id.editNombre);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editPassword.setOnEditorActionListener(new DoneOnEditorActionListener());

        Button btnEntrar = (Button) findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaSesion();
            }
        });
    }

    private void iniciaSesion() {
        String nombre = editNombre.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString();

        // firebase no admite e-mail o contraseña vacíos (lanza una excepción)
        if (email.equals("") || password.equals("")) {
            Toast.makeText(context, R.string.faltanemailcontrasena, Toast.LENGTH_LONG).show();
            return;
        }
        // sin nombre se usa el e-mail
        if (nombre.equals("")) {
            nombre = email;
        }
        final String nombreUsuario = nombre;

        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                FirebaseUser user = task.getResult().getUser();
                UserActivity.userID = user.getUid();
                UserActivity.nombreUser = nombreUsuario;
                UserActivity.emailUser = user.getEmail();
                UserActivity.databaseFB.setLogado(true);
                LocalBroadcastManager.getInstance(context).registerReceiver((receiver),
                        new IntentFilter("actualizaUserActivity"));
                // sincroniza: si no hay datos en la nube se suben los míos
                UserActivity.databaseFB.compruebaDatos(context, UserActivity.userID, UserActivity.nombreUser, UserActivity.emailUser);
            } else {
                Toast.makeText(context, R.string.errorlogin, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
