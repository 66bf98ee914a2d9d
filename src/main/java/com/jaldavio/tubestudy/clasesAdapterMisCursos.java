/*
 * Extends the lesson adapter with a richer row. It reuses the parent's list, context and inflater,
 * but inflates its own layout and its own holder type. Each row shows the title, minutes, watched
 * percentage, a done mark and a highlight for the last played lesson. Every state is set in both
 * branches, because a recycled row keeps whatever the previous lesson set on it.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Filas de las clases de uno de mis cursos (Tab2ActivityCursos): título, minutos, porcentaje
 * visto, marca de terminada y la última clase reproducida resaltada.
 */
class clasesAdapterMisCursos extends clasesAdapter {

    public clasesAdapterMisCursos(Context context, List<Clases> listaClases) {
        super(context, listaClases);
    }

    /**
     * A holder type separate from the parent's; the cast in the else branch relies on rows from
     * this adapter always being tagged with this type.
     */
    public class ViewHolderMisCursos {
        LinearLayout fondoClase;
        TextView titulo;
        TextView minutos;
        TextView porcentaje;
        TextView terminada;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderMisCursos holder;
        if (convertView == null) {
            holder = new ViewHolderMisCursos();
            // A different layout from the parent's, holding the background container and the two
            // extra text views.
            convertView = inflater.inflate(R.layout.list_item_clases_miscursos, null);
            holder.fondoClase = (LinearLayout) convertView.findViewById(R.id.layoutFondoClase);
            holder.titulo = (TextView) convertView.findViewById(R.id.txtTituloClase);
            holder.minutos = (TextView) convertView.findViewById(R.id.txtMinutosClase);
            holder.porcentaje = (TextView) convertView.findViewById(R.id.txtPorcentajeClase);
            holder.terminada = (TextView) convertView.findViewById(R.id.txtClaseTerminada);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderMisCursos) convertView.getTag();
        }

        Clases clase = list.get(position);

        holder.titulo.setText(clase.getTitulo());
        holder.minutos.setText(clase.getTiempoVideoMin() + mcontext.getString(R.string.min));
        // Shown as stored, with no clamping; for example, 45 gives "45%".
        holder.porcentaje.setText(clase.getPorcentajeReproducido() + "%");

        if (clase.isTerminado()) {
            holder.terminada.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned whether or
            // not the lesson is done.
            holder.terminada.setVisibility(View.INVISIBLE);
        }

        // la última clase reproducida se resalta; las dos ramas porque la fila se reutiliza
        if (clase.isUltimoReproducido()) {
            // Parsed on every bind; these two colours mark the last played lesson, and the else
            // branch restores the plain ones.
            holder.fondoClase.setBackgroundColor(Color.parseColor("#FFF3E0"));
            holder.titulo.setTextColor(Color.parseColor("#FFB95B03"));
        } else {
            holder.fondoClase.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.titulo.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }

}
