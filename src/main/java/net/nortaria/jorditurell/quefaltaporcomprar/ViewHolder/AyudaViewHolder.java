/*
 * Fills one page of the app's help screens. For each position from 0 to 8 it sets a screenshot, a
 * Spanish description and where the text box sits over the image. The holder's views are found
 * once in the constructor. onBinding is called for each position and clears the alignment rules
 * before setting them, because a reused holder still carries the rules of its last page.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.R;

public class AyudaViewHolder extends RecyclerView.ViewHolder {

    /**
     * The container of the description; its layout rules decide whether the text sits at the
     * bottom or the end of the page.
     */
    private final RelativeLayout contenttext;
    private final ImageView img;
    private final TextView desc;

    public AyudaViewHolder(View itemView) {
        super(itemView);
        img = (ImageView)itemView.findViewById(R.id.img);
        contenttext = (RelativeLayout)itemView.findViewById(R.id.contenttext);
        desc = (TextView)itemView.findViewById(R.id.desc);
    }

    /**
     * Positions outside 0 to 8 keep the image and text that the row was last bound with.
     */
    public void onBinding(int position){
        // params is the view's own layout params object, so the rules a page adds stay on it: they
        // are cleared first, for when the holder is recycled for another position.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contenttext.getLayoutParams();
        // With an anchor of 0, addRule removes the rule, so both alignments that pages can add are
        // cleared before the switch.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        // Pages 1, 2 and 4 to 8 align the text to the bottom, page 3 aligns it to the end, and
        // page 0 keeps it unaligned.
        switch (position){
            case 0:
                // Page 0 adds no alignment rule.
                img.setImageResource(R.drawable.inicio);
                desc.setText("-El botón de ACCEDER es para que salga el dialogo e introducir nuestro usuario y contraseña. \n \n -El botón de REGISTRARSE es para que salga el dialogo y registrarnos en la aplicación.");
                break;
            case 1:
                img.setImageResource(R.drawable.registro);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Setting the params again after the rule change asks the view to lay out with the
                // new rules.
                contenttext.setLayoutParams(params);
                desc.setText("Rellenamos los campos para poder registrarnos.");
                break;
            case 2:
                img.setImageResource(R.drawable.login);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                desc.setText("Rellenamos el campo Login con nuestro correo electrónico y el campo contraseña con nuestra contraseña para identificarnos.");
                break;
            case 3:
                img.setImageResource(R.drawable.addlist);
                // Page 3 alone places the text at the parent's end, which is the right or the left
                // side depending on layout direction.
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                contenttext.setLayoutParams(params);
                desc.setText("Al hacer click en el carro de abajo a la derecha, crearemos nuestro listado de la compra.");
                break;
            case 4:
                img.setImageResource(R.drawable.dialog_addlist);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                desc.setText("Pondremos el nombre de la lista que queramos agregar y le daremos a guardar.");
                break;
            case 5:
                img.setImageResource(R.drawable.listados);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                // Explains the list row icons: open, rename, delete (allowed only for the list's
                // creator, and it removes its products) and share.
                desc.setText("-Si hacemos click en el nombre del listado entraremos dentro y veremos los productos de dicho listado. \n \n -Al hacer click en el lápiz es para poder editar el nombre del listado. \n \n -Al hacer click en la papelera es para borrar el listado, pero siempre que seas su creador y se borraran todos los productos. \n \n -Al hacer click en el icono de Compartir es para poder compartir el listado por Whatsapp con tus amigos que tengan la aplicación, si no la tienen tendrás que darle a la opción de invitar del menú.");
                break;
            case 6:
                img.setImageResource(R.drawable.addproduct);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                desc.setText("Para poder agregar un producto le daremos al mas que tenemos arriba a la derecha.");
                break;
            case 7:
                img.setImageResource(R.drawable.dialog_addproduct);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                desc.setText("Insertaremos el nombre del producto y si queremos pondremos la cantidad, despues le daremos a guardar.");
                break;
            case 8:
                img.setImageResource(R.drawable.listproducts);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contenttext.setLayoutParams(params);
                // Last help page: editing a product and deleting it, which notifies everyone the
                // list is shared with.
                desc.setText("-Si hacemos click en el lápiz es para poder editar el nombre y la cantidad del producto. \n \n -Al darle la papelera eliminaremos el producto y se enviara una notificación ha todas las personas que tengan dicha lista compartida.");
                break;
            // Any other position leaves the image and text unchanged, although the alignment rules
            // were already cleared above.
            default:
                break;
        }
    }
}
