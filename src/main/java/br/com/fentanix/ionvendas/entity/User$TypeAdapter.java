/*
 * Converts User objects to and from JSON for Gson, one named field at a time. The constructor
 * resolves the UserLicense adapter from the given Gson and wraps it in a list adapter, which both
 * read and write reuse for the licenses array. read walks the object's keys into a fresh User
 * through its setters. write emits the three int ids every time and each other field only when it
 * is non-null.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

public final class User$TypeAdapter extends TypeAdapter<User> {

	public static final TypeToken<User> TYPE_TOKEN = TypeToken.get(User.class);

	private final Gson mGson;

	private final TypeAdapter<List<UserLicense>> licenseListAdapter;

	private final TypeAdapter<UserLicense> userLicenseAdapter;

	public User$TypeAdapter(final Gson gson) {
		mGson = gson;
		userLicenseAdapter = gson.getAdapter(TypeToken.get(UserLicense.class));
		// KnownTypeAdapters.ListTypeAdapter handles each array element with userLicenseAdapter,
		// and the ListInstantiator supplies the list that reads fill.
		licenseListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(userLicenseAdapter, new KnownTypeAdapters.ListInstantiator<>());
	}

	@Override
	public User read(final JsonReader reader) throws IOException {
		final JsonToken peek = reader.peek();
		// A JSON null and any non-object value both give null. The non-object case skips the whole
		// value, so a string or array in this slot leaves the reader past it instead of failing.
		if (JsonToken.NULL == peek) {
			reader.nextNull();
			return null;
		}
		if (JsonToken.BEGIN_OBJECT != peek) {
			reader.skipValue();
			return null;
		}

		reader.beginObject();

		// Created before any key is read, so keys missing from the JSON leave the User's own
		// defaults in place.
		final User user = new User();

		while (reader.hasNext()) {
			switch (reader.nextName()) {
			case "customerID":
				// The value the User already holds is passed as the default argument of the int
				// read.
				user.setCustomerID(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, user.getCustomerID()));
				break;
			case "companyID":
				user.setCompanyID(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, user.getCompanyID()));
				break;
			case "userID":
				user.setUserID(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, user.getUserID()));
				break;
			case "userName":
				// Gson's STRING adapter returns null for a JSON null, so the field is then set to
				// null.
				user.setUserName(TypeAdapters.STRING.read(reader));
				break;
			case "userFirstName":
				user.setUserFirstName(TypeAdapters.STRING.read(reader));
				break;
			case "password":
				user.setPassword(TypeAdapters.STRING.read(reader));
				break;
			case "status":
				user.setStatus(TypeAdapters.STRING.read(reader));
				break;
			case "email":
				user.setEmail(TypeAdapters.STRING.read(reader));
				break;
			case "licensesCrypted":
				user.setLicensesCrypted(TypeAdapters.STRING.read(reader));
				break;
			case "licenses":
				user.setLicenses(licenseListAdapter.read(reader));
				break;
			// Unknown keys are skipped together with their whole value, so extra fields in the
			// input do not stop parsing.
			default:
				reader.skipValue();
				break;
			}
		}

		reader.endObject();

		return user;
	}

	@Override
	public void write(final JsonWriter writer, final User user) throws IOException {
		if (user == null) {
			writer.nullValue();
			return;
		}

		writer.beginObject();
		writer.name("customerID");
		writer.value(user.getCustomerID());
		writer.name("companyID");
		writer.value(user.getCompanyID());
		writer.name("userID");
		writer.value(user.getUserID());
		// Null strings are left out rather than written as JSON null.
		if (user.getUserName() != null) {
			writer.name("userName");
			TypeAdapters.STRING.write(writer, user.getUserName());
		}
		// getUserFirstName derives a value from userName. A User with userName "Ana Maria" and no
		// first name set writes userFirstName "Ana", and that value stays cached in the User.
		if (user.getUserFirstName() != null) {
			writer.name("userFirstName");
			TypeAdapters.STRING.write(writer, user.getUserFirstName());
		}
		if (user.getPassword() != null) {
			writer.name("password");
			TypeAdapters.STRING.write(writer, user.getPassword());
		}
		if (user.getStatus() != null) {
			writer.name("status");
			TypeAdapters.STRING.write(writer, user.getStatus());
		}
		if (user.getEmail() != null) {
			writer.name("email");
			TypeAdapters.STRING.write(writer, user.getEmail());
		}
		if (user.getLicensesCrypted() != null) {
			writer.name("licensesCrypted");
			TypeAdapters.STRING.write(writer, user.getLicensesCrypted());
		}
		if (user.getLicenses() != null) {
			writer.name("licenses");
			licenseListAdapter.write(writer, user.getLicenses());
		}
		writer.endObject();
	}
}
