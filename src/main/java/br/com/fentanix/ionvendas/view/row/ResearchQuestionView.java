/*
 * Renders one research question of any kind as a row and keeps the question object's value in step
 * with what the user enters. bindQuestion resets the recycled widgets, wires the one input that
 * fits the question's type (image picker, option selector, date picker, checkbox or text field)
 * and hides the others. The date, checkbox and text listeners write input back through setValue on
 * the bound question. validate later reads that stored value, plus the field text, to mark the row
 * with per-type errors and return whether it passes. While attached to a window the view listens
 * on the default EventBus: image events reload its thumbnails, and option-selection events copy
 * the chosen options in and show matching sub-questions.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.research.ResearchActivity;
import br.com.fentanix.ionvendas.activity.research.SelectQuestionOptionActivity_;
import br.com.fentanix.ionvendas.adapter.research.ResearchQuestionAdapter;
import br.com.fentanix.ionvendas.ui.helper.BottomSheetMenuHelper;
import br.com.fentanix.ionvendas.entity.research.question_type.BooleanQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.DateQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.ImageQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.NumberQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.TextQuestionType;
import br.com.fentanix.ionvendas.questiontype.QuestionTypeHolder;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.MaskUtil;
import br.com.fentanix.ionvendas.util.validator.TaxIdValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.PatternValidator;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;

/**
 * The only constructor also takes a FragmentManager, so XML inflation, which needs the standard
 * view constructors, can't create this view; it is built in code.
 */
@SuppressLint("ViewConstructor")
public class ResearchQuestionView extends RowView<QuestionType> implements TextWatcher {

	/**
	 * These widget fields are not assigned by the constructor, and several have no setter here,
	 * yet bindQuestion dereferences all of them, so they must be set before the first bind.
	 */
	TextView textLabel;
	EditTextDateTimePicker editTextDatePicker;
	IonMaterialEditText editText;
	AppCompatButton buttonSelectOption;
	CheckBoxIon checkBox;
	ViewGroupDynamic viewGroupDynamicSubQuestion;
	Button buttonAddImage;
	FlexboxLayout imagesContainer;
	/**
	 * Visible only for IMAGE questions; showError tints it red and clearError removes the tint.
	 */
	View backgroundView;

	/**
	 * Given to the date picker only while a DATE question is bound, and to each sub-question
	 * adapter.
	 */
	private FragmentManager fragmentManager;
	private QuestionType questionType;
	/**
	 * Recreated on every LIST bind and null until the first one; onOptionsSelecionadosEvent fills
	 * it with the matching sub-questions.
	 */
	private ResearchQuestionAdapter adapterSubQuestion;
	/**
	 * Set only by IMAGE binds; it is the key for the activity's image paths and the filter for
	 * incoming image events.
	 */
	private String questionName;
	/**
	 * Kept so the next bind can detach the mask watcher added for a masked TEXT question.
	 */
	private TextWatcher maskWatcher;

	public ResearchQuestionView(Context context, FragmentManager fragmentManager) {
		super(context);
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Counts the paths the activity holds for this question and fails when a required question has
	 * none or the count exceeds the limit, which is 10 when getMaxImages is null. Example: no
	 * limit set and 11 paths gives the "11 imagem(ns)... máximo 10" message and false. Passing
	 * restores the grey label and clears the error.
	 */
	private boolean validateImages() {
		ImageQuestionType q = (ImageQuestionType) getQuestionType();
		List<String> paths = getResearchActivity().getAnswerImages(getQuestionType().getName());
		// A null list counts as zero, so it fails a required question the same way an empty list
		// does.
		int count = paths == null ? 0 : paths.size();
		boolean required = getQuestionType().isRequired();
		int max = q.getMaxImages() == null ? 10 : q.getMaxImages();
		if (required && count == 0) {
			textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
			showError(IonApplication.getInstance().getString(R.string.campo_obrigatorio));
			return false;
		}
		if (count > max) {
			textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
			showError("Você adicionou " + count + " imagem(ns). O máximo permitido é " + max + ".");
			return false;
		}
		textLabel.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
		clearError();
		return true;
	}

	/**
	 * Only afterTextChanged does any work; the other two callbacks exist because TextWatcher
	 * requires them.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Stores the whole field text as a String on every change, for NUMBER and TEXT questions
		// alike; validate later parses NUMBER values from this String.
		getQuestionType().setValue(editText.getText().toString());
	}

	public void bindQuestion(QuestionType item, int position) {
		super.bind(item, position);
		this.questionType = item;
		// Stays null for BOOLEAN, NUMBER and TEXT, which hides textLabel; the checkbox text or the
		// floating label shows the label instead.
		String label = null;

		// Views are recycled for other questions, so listeners, mask and validators from the
		// previous bind are detached first. NUMBER and TEXT re-add this watcher, and without the
		// removal it would be registered twice.
		editTextDatePicker.setOnDateSelectedListener(null);
		editTextDatePicker.setFragmentManager(null);
		editText.removeTextChangedListener(this);
		editText.removeTextChangedListener(maskWatcher);
		editText.clearValidators();
		// Hidden on every bind; only an option-selection event can show the sub-question group
		// again.
		viewGroupDynamicSubQuestion.setVisibility(View.GONE);

		int idToShow = -1;

		// The default branch covers every tipo not listed and casts to TextQuestionType, so any
		// such question must be of that class or the cast throws.
		switch (item.getTipo()) {
			case IMAGE: {
				ImageQuestionType q = (ImageQuestionType) item;
				label = item.getLabel();
				// The add-image button's id matches none of the four widgets compared after the
				// switch, so all four are hidden for image questions.
				idToShow = buttonAddImage.getId();
				backgroundView.setVisibility(View.VISIBLE);
				questionName = item.getName();
				buttonAddImage.setOnClickListener(v -> {
					clearError();
					// The limit is read at click time; with no limit set and 10 images already
					// stored, the toast shows and no menu opens.
					int max = q.getMaxImages() == null ? 10 : q.getMaxImages();
					if (getResearchActivity().getAnswerImages(questionName).size() >= max) {
						Toast.makeText(getContext(), "Limite máximo de imagens atingido.", Toast.LENGTH_SHORT).show();
						return;
					}
					BottomSheetMenuHelper.showBottomSheet(getHostActivity(), R.menu.menu_add_anexo, menuItem -> {
						int itemId = menuItem.getItemId();
						if (itemId == R.id.action_camera) {
							// Boolean.FALSE.equals treats null as allowed, so only an explicit
							// false disables the camera, and below, the gallery.
							if (Boolean.FALSE.equals(q.getAllowCamera())) {
								Toast.makeText(getContext(), "Câmera desativada para esta pergunta.", Toast.LENGTH_SHORT).show();
							} else {
								getResearchActivity().openCamera(questionName);
							}
						} else if (itemId == R.id.action_from_device) {
							if (Boolean.FALSE.equals(q.getAllowGallery())) {
								Toast.makeText(getContext(), "Galeria desativada para esta pergunta.", Toast.LENGTH_SHORT).show();
							} else {
								getResearchActivity().openFilePicker(questionName);
							}
						}
					});
				});
				// loadImages also runs validateImages, so a required question without images shows
				// its error right after binding.
				loadImages();
				break;
			}
			case LIST: {
				label = item.getLabel();
				ListQuestionType q = (ListQuestionType) item;
				setButtonSelectOptionText(q);

				// The option screen gets this question; the selection arrives here later as a
				// QuestionTypeHolder event.
				buttonSelectOption.setOnClickListener(v -> SelectQuestionOptionActivity_.builder(getContext()).setListQuestionType(q).start());
				idToShow = buttonSelectOption.getId();

				// A fresh, empty adapter per LIST bind drops the sub-questions of whatever
				// question this view showed before.
				adapterSubQuestion = new ResearchQuestionAdapter(getContext(), new ArrayList<>(), getFragmentManager());
				viewGroupDynamicSubQuestion.setAdapter(adapterSubQuestion);
				break;
			}
			case DATE: {
				label = item.getLabel();
				DateQuestionType q = (DateQuestionType) item;
				editTextDatePicker.setFragmentManager(fragmentManager);
				// Precedence is stored value, then default, then an empty field; the default is
				// also copied into the value so validate sees it. Both must be java.util.Date for
				// the casts.
				if (getQuestionType().getValue() != null) {
					editTextDatePicker.setInitialDate(LocalDateTime.fromDateFields((Date) getQuestionType().getValue()));
				} else if (getQuestionType().getDefaultValue() != null) {
					editTextDatePicker.setInitialDate(LocalDateTime.fromDateFields((Date) getQuestionType().getDefaultValue()));
					getQuestionType().setValue(getQuestionType().getDefaultValue());
				} else {
					editTextDatePicker.setText("");
				}
				editTextDatePicker.setOnDateSelectedListener((calendar, date) -> {
					// Out-of-range picks are clamped, min checked first and each bound only when
					// non-null: with min on the 5th, picking the 1st shows a toast, moves the
					// picker to the 5th and stores the 5th.
					if (q.getMin() != null && date.isBefore(LocalDateTime.fromDateFields(q.getMin()))) {
						Toast.makeText(getContext(), String.format("A data mínima é %s", TextFormatter.dateShortFormat.format(q.getMin())), Toast.LENGTH_SHORT).show();
						date = LocalDateTime.fromDateFields(q.getMin());
						editTextDatePicker.setInitialDate(date);
					} else if (q.getMax() != null && date.isAfter(LocalDateTime.fromDateFields(q.getMax()))) {
						Toast.makeText(getContext(), String.format("A data máxima é %s", TextFormatter.dateShortFormat.format(q.getMax())), Toast.LENGTH_SHORT).show();
						date = LocalDateTime.fromDateFields(q.getMax());
						editTextDatePicker.setInitialDate(date);
					}
					// Stored as a java.util.Date so the next bind can cast it back.
					getQuestionType().setValue(date.toDate());
				});
				idToShow = editTextDatePicker.getId();
				break;
			}
			case BOOLEAN: {
				final BooleanQuestionType q = (BooleanQuestionType) item;
				checkBox.setText(q.getLabel());
				if (getQuestionType().getValue() != null) {
					checkBox.setChecked((Boolean) getQuestionType().getValue());
				} else if (getQuestionType().getDefaultValue() != null) {
					checkBox.setChecked((Boolean) getQuestionType().getDefaultValue());
				} else {
					checkBox.setChecked(false);
				}
				// Writing the shown state back means a boolean question never keeps a null value
				// after binding; an unanswered one stores false or its default.
				getQuestionType().setValue(checkBox.isChecked());
				// Set after the initial setChecked calls, replacing the listener from any earlier
				// bind.
				checkBox.setOnCheckedChangeListener((c, isChecked) -> {
					getQuestionType().setValue(isChecked);
				});
				idToShow = checkBox.getId();
				break;
			}
			case NUMBER: {
				NumberQuestionType q = (NumberQuestionType) item;
				// Attached before setText below, so each setText also stores the new text as the
				// question's value.
				editText.addTextChangedListener(this);
				// The value is captured before the field is reconfigured and written back
				// afterwards, so anything the watcher stores in between is replaced by the
				// original value.
				Object value = q.getValue();
				// Decimal input when decimal places are positive, otherwise signed integers: 2
				// places gives number plus decimal, 0 gives number plus signed.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | (q.getNumDecimalPlaces() > 0 ? InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_NUMBER_FLAG_SIGNED));
				q.setValue(value);

				editText.setFloatingLabelText(item.getLabel());
				editText.setHint(item.getLabel());

				String stringValue = q.getStringValue();
				String stringDefaultValue = q.getStringDefaultValue();
				if (!(TextUtils.isEmpty(stringValue))) {
					editText.setText(stringValue);
				} else if (!(TextUtils.isEmpty(stringDefaultValue))) {
					editText.setText(stringDefaultValue);
					// This runs after setText and stores the default value's text, the same String
					// the watcher just stored.
					q.setValue(stringDefaultValue);
				} else {
					// setText("") makes the watcher store "", and setValue then restores the
					// captured value, which is null for a question never answered.
					editText.setText("");
					q.setValue(value);
				}
				idToShow = editText.getId();
				break;
			}
			default: {
				TextQuestionType q = (TextQuestionType) item;
				editText.addTextChangedListener(this);
				Object value = q.getValue();
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

				q.setValue(value);
				// The text question's max is both the field's character limit here and the length
				// bound checked in validate.
				editText.setMaxCharacters(q.getMax());

				if (!TextUtils.isEmpty(q.getMask())) {
					// A mask forces a signed numeric keyboard, replacing the sentence-caps text
					// input set above.
					editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
					editText.addTextChangedListener(maskWatcher = MaskUtil.maskWatcherFor(editText, q.getMask()));
					// With no explicit validation, the regex derived from the mask is written into
					// the question itself, so later binds already see a validation and skip this
					// step.
					if (TextUtils.isEmpty(q.getValidation())) {
						q.setValidation(MaskUtil.toRegex(q.getMask()));
					}
				}

				if (!TextUtils.isEmpty(q.getValidation())) {
					if (TextUtils.isEmpty(q.getMask())) {
						editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					}
					// The match ignores case. The validator is added again on every bind of this view.
					Pattern pattern = Pattern.compile(q.getValidation(), Pattern.CASE_INSENSITIVE);
					editText.addValidator(new PatternValidator("O texto inserido é inválido", pattern));
				}

				editText.setFloatingLabelText(item.getLabel());
				editText.setHint(item.getLabel());
				// A stored empty String falls through to the default; whichever text is set, the
				// attached watcher stores it as the value.
				if (q.getValue() != null && !TextUtils.isEmpty((String) q.getValue())) {
					editText.setText((CharSequence) q.getValue());
				} else if (q.getDefaultValue() != null) {
					editText.setText((CharSequence) q.getDefaultValue());
					q.setValue(q.getDefaultValue());
				} else {
					editText.setText("");
					q.setValue(value);
				}
				idToShow = editText.getId();
				break;
			}
		}

		this.textLabel.setText(label);
		// Hidden for null or empty labels, which covers the BOOLEAN, NUMBER and TEXT branches.
		this.textLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

		this.editTextDatePicker.setVisibility((editTextDatePicker.getId() == idToShow) ? View.VISIBLE : View.GONE);
		this.editText.setVisibility((editText.getId() == idToShow) ? View.VISIBLE : View.GONE);
		this.checkBox.setVisibility((checkBox.getId() == idToShow) ? View.VISIBLE : View.GONE);
		this.buttonSelectOption.setVisibility((buttonSelectOption.getId() == idToShow) ? View.VISIBLE : View.GONE);
		backgroundView.setVisibility(questionType.getTipo() == QuestionType.Tipo.IMAGE ? View.VISIBLE : View.GONE);
	}

	private ResearchActivity getResearchActivity() {
		// Throws ClassCastException when the host activity is not a ResearchActivity; image and
		// option features need that activity.
		return (ResearchActivity) getHostActivity();
	}

	/**
	 * Joins the options' toString results with ", ", so [A, B, C] becomes "A, B, C"; a null or
	 * empty list gives the opcao_nenhuma string.
	 */
	private String buildOptionsText(List<ListQuestionType.ListOption> options) {
		StringBuilder stringBuilder = new StringBuilder();
		if (options == null || options.isEmpty()) {
			stringBuilder.append(getContext().getString(R.string.opcao_nenhuma));
		} else {
			for (int i = 0; i < options.size(); i++) {
				stringBuilder.append(options.get(i).toString());
				if (i + 1 < options.size()) {
					stringBuilder.append(", ");
				}
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Created lazily by ensureErrorText and null until the first showError.
	 */
	private TextView errorText;

	/**
	 * Before any error has been shown, only the background tint is reset.
	 */
	private void clearError() {
		if (errorText != null) {
			errorText.setText(null);
			errorText.setVisibility(View.GONE);
		}
		if (backgroundView != null) {
			backgroundView.setBackgroundTintList(null);
		}
	}

	/**
	 * Returns early once created, so each row gets one error TextView. It is inserted right after
	 * imagesContainer in that container's parent, for example at index 3 when the container sits
	 * at 2, so imagesContainer must already have a ViewGroup parent.
	 */
	private void ensureErrorText() {
		if (errorText != null) return;
		errorText = new TextView(getContext());
		errorText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
		errorText.setTextSize(12f);
		errorText.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) imagesContainer.getParent();
		int idx = parent.indexOfChild(imagesContainer);
		parent.addView(errorText, idx + 1);
	}

	/**
	 * Known image extensions are accepted by name without opening the file; any other path is
	 * accepted only when its header decodes to a positive width and height.
	 */
	private boolean isValidImage(String path) {
		String uri = Uri.fromFile(new File(path)).toString();
		String ext = MimeTypeMap.getFileExtensionFromUrl(uri);
		if (ext != null) {
			ext = ext.toLowerCase();
			if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp") || ext.equals("webp") || ext.equals("heic")) {
				return true;
			}
		}
		// extensão desconhecida: tenta ler apenas as dimensões do arquivo
		try (FileInputStream fis = new FileInputStream(path)) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the header, so no pixel memory is allocated for this
			// check.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, o);
			return o.outWidth > 0 && o.outHeight > 0;
		} catch (Exception e) {
			// Any failure to open or read the file counts as not an image.
			return false;
		}
	}

	/**
	 * Creates the error text on first use, then shows the message and tints the background red;
	 * clearError undoes both.
	 */
	private void showError(String msg) {
		ensureErrorText();
		errorText.setText(msg);
		errorText.setVisibility(View.VISIBLE);
		if (backgroundView != null) {
			backgroundView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red_500)));
		}
	}

	/**
	 * Multi-selection shows every selected option joined; single selection shows the first element
	 * of an ArrayList value or a lone ListOption, and any other or null value shows the
	 * opcao_nenhuma text.
	 */
	private void setButtonSelectOptionText(ListQuestionType q) {
		if (q.isMultiSelection()) {
			this.buttonSelectOption.setText(buildOptionsText((List<ListQuestionType.ListOption>) q.getValue()));
		} else {
			if (q.getValue() != null) {
				ListQuestionType.ListOption option = null;
				if (q.getValue() instanceof ArrayList) {
					option = ((ArrayList<ListQuestionType.ListOption>) q.getValue()).get(0);
				} else if (q.getValue() instanceof ListQuestionType.ListOption) {
					option = (ListQuestionType.ListOption) q.getValue();
				}
				if (option != null) {
					this.buttonSelectOption.setText(option.toString());
				} else {
					this.buttonSelectOption.setText(R.string.opcao_nenhuma);
				}
			} else {
				this.buttonSelectOption.setText(R.string.opcao_nenhuma);
			}
		}
	}

	/**
	 * Walks the ContextWrapper chain through getBaseContext until an Activity is found, since a
	 * view's context may be a wrapper such as a themed context; a chain without one throws
	 * IllegalStateException.
	 */
	private Activity getHostActivity() {
		Context ctx = getContext();
		while (ctx instanceof ContextWrapper) {
			if (ctx instanceof Activity) return (Activity) ctx;
			ctx = ((ContextWrapper) ctx).getBaseContext();
		}
		throw new IllegalStateException("View não anexada a um Activity.");
	}

	/**
	 * Rebuilds the thumbnails from scratch. Each existing file that passes isValidImage gets a
	 * spacer and a circular thumbnail; on a density of 2.0, spacing is 12 px and size 100 px.
	 * Skipped files still count in validateImages, which uses the raw path list.
	 */
	private void loadImages() {
		imagesContainer.removeAllViews();
		List<String> paths = getResearchActivity().getAnswerImages(questionName);
		int spacing = (int) (getResources().getDisplayMetrics().density * 6.0);
		int size = (int) (getResources().getDisplayMetrics().density * 50.0);
		if (paths != null && !paths.isEmpty()) {
			for (String path : paths) {
				File f = new File(path);
				if (!f.exists()) continue;
				if (!isValidImage(path)) continue;
				View hSpacer = new View(getContext());
				hSpacer.setLayoutParams(new com.google.android.flexbox.FlexboxLayout.LayoutParams(spacing, spacing));
				imagesContainer.addView(hSpacer);
				ImageView iv = new de.hdodenhof.circleimageview.CircleImageView(getContext());
				com.google.android.flexbox.FlexboxLayout.LayoutParams lp = new com.google.android.flexbox.FlexboxLayout.LayoutParams(size, size);
				lp.setMargins(0, spacing, 0, 0);
				iv.setLayoutParams(lp);
				// Glide loads the file asynchronously and shows ic_error_boy if decoding fails.
				DrawableRequestBuilder request = Glide.with(getContext()).load(f);
				request.error(R.drawable.ic_error_boy);
				request.into(iv);
				iv.setOnLongClickListener(vv -> {
				new com.google.android.material.dialog.MaterialAlertDialogBuilder(getHostActivity())
					.setTitle(R.string.excluir)
					.setMessage(R.string.deseja_excluir_esta_imagem)
					.setPositiveButton(R.string.excluir, (dialog, which) -> {
						// This dialog doesn't touch imagesContainer; the thumbnail disappears only
						// when loadImages runs again, as on a QuestionImagesEvent for this
						// question.
						boolean ok = getResearchActivity().removeAnswerImage(questionName, path, true);
						if (ok) {
							Toast.makeText(getContext(), R.string.item_excluido_sucess, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getContext(), R.string.nao_foi_possivel_excluir, Toast.LENGTH_SHORT).show();
						}
					})
					.setNegativeButton(R.string.cancelar, null)
					.show();
				return true;
				});
				imagesContainer.addView(iv);
			}
		}
		if (questionType.getTipo() == QuestionType.Tipo.IMAGE) {
			validateImages();
		}
	}

	public ResearchQuestionAdapter getAdapterSubQuestion() {
		return adapterSubQuestion;
	}

	public AppCompatButton getButtonSelectOption() {
		return buttonSelectOption;
	}

	public CheckBoxIon getCheckBox() {
		return checkBox;
	}

	public IonMaterialEditText getEditText() {
		return editText;
	}

	public EditTextDateTimePicker getEditTextDatePicker() {
		return editTextDatePicker;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public QuestionType getQuestionType() {
		// Null until bindQuestion or setQuestionType runs; listeners and validate read the
		// question through this getter at event time.
		return questionType;
	}

	public TextView getTextLabel() {
		return textLabel;
	}

	public ViewGroupDynamic getViewGroupDynamicSubQuestion() {
		return viewGroupDynamicSubQuestion;
	}

	/**
	 * IMAGE questions use only the image checks. Other types get one generic required check, then
	 * per-type checks only if that passed; the first failing check sets the visible error and the
	 * result is false.
	 */
	public boolean validate() {
		if (getQuestionType().getTipo() == QuestionType.Tipo.IMAGE) {
			return validateImages();
		}
		if (getQuestionType().getTipo().equals(QuestionType.Tipo.TEXT)) {
			boolean temMascara = !TextUtils.isEmpty(((TextQuestionType) getQuestionType()).getMask());
			if (!temMascara) {
				// Unmasked text is run through trimSpaces and its cursor moved to the end before
				// any check; masked text is left as typed.
				editText.trimSpaces();
				editText.moveCursorToEnd();
			}
		}
		editText.setError(null);
		boolean valid = true;
		// A null value is never a String, so this fails only when a required question's value is
		// null; an empty String passes here and is caught by the TEXT and NUMBER branches below.
		if (getQuestionType().isRequired() && getQuestionType().getValue() == null
				&& (!(getQuestionType().getValue() instanceof String) || ((String) getQuestionType().getValue()).isEmpty())) {
			valid = false;
		}

		// The label is reset to grey first, so an earlier red mark doesn't linger once the
		// question passes.
		textLabel.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
		if (!valid) {
			switch (getQuestionType().getTipo()) {
				case TEXT:
				case NUMBER:
					editText.setError(getContext().getString(R.string.campo_obrigatorio));
					break;
				case DATE:
					editTextDatePicker.setError(getContext().getString(R.string.campo_obrigatorio));
					break;
				case LIST:
					textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
					break;
			}
		} else {
			// Emptiness comes from the field text, which only the NUMBER and TEXT branches read.
			boolean isValueStringEmpty = editText.getText().toString().isEmpty();

			switch (getQuestionType().getTipo()) {
				case LIST: {
					ListQuestionType q = (ListQuestionType) getQuestionType();
					Object value = q.getValue();
					// A blank String counts as no selection. Example: with a maximum of 2 and 3
					// options chosen, a toast names the label, the label turns red and the result
					// is false.
					boolean validLista = (value != null && !(value instanceof String && ((String) value).trim().isEmpty()));
					if (q.isMultiSelection() && validLista) {
						int sizeSelectedItems = ((List<ListQuestionType.ListOption>) value).size();
						if (sizeSelectedItems > q.getMaxItemsSelected()) {
							Toast.makeText(getContext(), String.format("O número máximo de itens a serem selecionados para o parâmetro \"%s\" é " + q.getMaxItemsSelected(), q.getLabel()), Toast.LENGTH_SHORT).show();
							valid = false;
							textLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
						}
					}
					break;
				}
				case NUMBER: {
					NumberQuestionType q = (NumberQuestionType) getQuestionType();
					if (isValueStringEmpty && getQuestionType().isRequired()) {
						editText.setError(getContext().getString(R.string.campo_obrigatorio));
						valid = false;
					} else if (!isValueStringEmpty && q.getMax() > 0 && Double.parseDouble((String) q.getValue()) > q.getMax()) {
						editText.setError(String.format("O valor máximo é %s", q.getMax()));
						valid = false;
					} else if (!isValueStringEmpty && Double.parseDouble((String) q.getValue()) < q.getMin()) {
						editText.setError(String.format("O valor mínimo é %s", q.getMin()));
						valid = false;
					} else if (!TextUtils.isEmpty(getQuestionType().getValidationFunction())) {
						// The validation function name and the current field text go to
						// TaxIdValidator, whose result alone decides this check.
						boolean validationFunctionResult = TaxIdValidator.validate(getQuestionType().getValidationFunction(), editText.getText().toString());
						if (!validationFunctionResult) {
							valid = false;
							editText.setError("Inválido");
						}
					} else {
						// For optional questions this yields true without consulting the field's
						// validators, so the pattern added during binding only fails required
						// questions here.
						valid = !getQuestionType().isRequired() || editText.isFieldValid();
					}
					break;
				}
				case TEXT: {
					if (isValueStringEmpty && getQuestionType().isRequired()) {
						editText.setError(getContext().getString(R.string.campo_obrigatorio));
						valid = false;
					} else if (!isValueStringEmpty && ((String) getQuestionType().getValue()).length() < ((TextQuestionType) getQuestionType()).getMin()) {
						editText.setError(String.format("O tamanho mínimo do texto é " + (((TextQuestionType) getQuestionType()).getMin()) + " caracteres"));
						valid = false;
					} else if (!isValueStringEmpty && ((String) getQuestionType().getValue()).length() > ((TextQuestionType) getQuestionType()).getMax()) {
						editText.setError("O tamanho máximo do texto é " + ((TextQuestionType) getQuestionType()).getMax() + " caracteres");
						valid = false;
					} else if (!isValueStringEmpty && !TextUtils.isEmpty(getQuestionType().getValidationFunction())) {
						boolean validationFunctionResult = TaxIdValidator.validate(getQuestionType().getValidationFunction(), editText.getText().toString());
						if (!validationFunctionResult) {
							valid = false;
							editText.setError("Inválido");
						}
					} else {
						valid = !getQuestionType().isRequired() || editText.isFieldValid();
					}
					break;
				}
			}
		}
		return valid;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and unregistering on detach keeps only on-screen rows subscribed
		// and the two calls balanced; EventBus rejects a second register of the same subscriber.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * With EventBus's default POSTING mode this runs on the poster's thread, and it rebuilds
	 * views, so the event must be posted on the main thread.
	 */
	@Subscribe
	public void onEvent(ResearchActivity.QuestionImagesEvent e) {
		// Every attached row receives every image event; only the row whose question name matches
		// reloads.
		if (questionName != null && questionName.equals(e.questionId)) {
			loadImages();
		}
	}

	@Subscribe
	public void onOptionsSelecionadosEvent(QuestionTypeHolder questionTypeHolder) {
		// Every attached row receives each selection; QuestionType.equals picks the row bound to
		// that question, and the value is copied before the button text is refreshed.
		if (questionTypeHolder.questionType.equals(getQuestionType())) {
			getQuestionType().setValue(questionTypeHolder.questionType.getValue());
			setButtonSelectOptionText(questionTypeHolder.questionType);

			if (getQuestionType().containsSubQuestion()) {
				// Sub-questions are shown when their conditional value equals a selected
				// option's key. With no option or no match the group is hidden.
				Object selected = getQuestionType().getValue();
				List<ListQuestionType.ListOption> selectedOptions = new ArrayList<>();
				if (selected instanceof List) {
					selectedOptions.addAll((List<ListQuestionType.ListOption>) selected);
				} else if (selected instanceof ListQuestionType.ListOption) {
					selectedOptions.add((ListQuestionType.ListOption) selected);
				}
				List<QuestionType> subQuestions = new ArrayList<>();
				// The inner break adds each sub-question once, keeping getSubQuestions order, even
				// when several selected options share its key.
				for (QuestionType subQuestion : getQuestionType().getSubQuestions()) {
					for (ListQuestionType.ListOption listOption : selectedOptions) {
						if (listOption != null && listOption.getKey().equals(subQuestion.getConditionalValue())) {
							subQuestions.add(subQuestion);
							break;
						}
					}
				}
				if (!subQuestions.isEmpty()) {
					viewGroupDynamicSubQuestion.setVisibility(View.VISIBLE);
					adapterSubQuestion.replaceItems(subQuestions);
					adapterSubQuestion.notifyDataSetChanged();
				} else {
					viewGroupDynamicSubQuestion.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * These setters only replace fields; none of them rebinds the row or updates what is shown.
	 */
	public void setButtonSelectOption(AppCompatButton buttonSelectOption) {
		this.buttonSelectOption = buttonSelectOption;
	}

	public void setCheckBox(CheckBoxIon checkBox) {
		this.checkBox = checkBox;
	}

	public void setEditText(IonMaterialEditText editText) {
		this.editText = editText;
	}

	public void setEditTextDatePicker(EditTextDateTimePicker editTextDatePicker) {
		this.editTextDatePicker = editTextDatePicker;
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setQuestionType(QuestionType questionType) {
		// Replaces the question read by listeners and validate without rebinding the widgets,
		// which still show the previous question's input.
		this.questionType = questionType;
	}

	public void setTextLabel(TextView textLabel) {
		this.textLabel = textLabel;
	}

}
